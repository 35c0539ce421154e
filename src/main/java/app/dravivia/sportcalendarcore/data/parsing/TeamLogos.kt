/*
 * Maps a team's full display name to a drawable resource id so the app can show that team's logo,
 * and returns a placeholder drawable for any name it does not know. The whole lookup is one `when`
 * expression inside one method, with no fields and no caching. Every call therefore does a fresh
 * string comparison, and any instance gives the same answer. The names are grouped by the prefix
 * of their resource: team_logo_nba_, team_logo_mlb_, team_logo_nhl_, and a last block whose
 * resources carry a number right after team_logo_.
 */
package app.dravivia.sportcalendarcore.data.parsing

import app.dravivia.sportcalendarcore.R

/**
 * Holds no state, so callers may create an instance wherever they need one or share a single
 * instance, and nothing has to be set up before logoFromTeamName is called.
 */
class TeamLogos
{
    // Returns an R.drawable id rather than an image, so the caller loads the picture from that id
    // itself. Because the `when` ends in an else branch, any non-null input gets an answer and
    // none throws. An unknown, empty or differently spelled name yields R.drawable.no_logo, so a
    // mismatch appears only as the placeholder image and never as an exception.
    fun logoFromTeamName(teamName : String) : Int
    {
        // The match is String equality on the whole name, so case, spacing and punctuation must be
        // identical, and nothing is trimmed or partly matched. For example, "St. Louis Blues"
        // finds its logo, but "St Louis Blues" or "st. louis blues" falls through to no_logo. A
        // bare nickname such as "Rangers" matches neither "Texas Rangers" nor "New York Rangers".
        // Shared city or nickname words never collide because every key is a distinct full name,
        // so the order of the branches does not change any result. To add a team, insert one more
        // name-to-resource line above the else.
        return when (teamName)
        {
            "Toronto Raptors" -> R.drawable.team_logo_nba_tor
            "Philadelphia 76ers" -> R.drawable.team_logo_nba_phil
            "Charlotte Hornets" -> R.drawable.team_logo_nba_cha
            "Detroit Pistons" -> R.drawable.team_logo_nba_det
            "Boston Celtics" -> R.drawable.team_logo_nba_bos
            "Indiana Pacers" -> R.drawable.team_logo_nba_indiana
            "Portland Trail Blazers" -> R.drawable.team_logo_nba_por
            "New Orleans Pelicans" -> R.drawable.team_logo_nba_nop
            "Orlando Magic" -> R.drawable.team_logo_nba_orl
            "Cleveland Cavaliers" -> R.drawable.team_logo_nba_cle
            "Los Angeles Lakers" -> R.drawable.team_logo_nba_lal
            "Memphis Grizzlies" -> R.drawable.team_logo_nba_mem
            "Los Angeles Clippers" -> R.drawable.team_logo_nba_lac
            "Miami Heat" -> R.drawable.team_logo_nba_mia
            "Oklahoma City Thunder" -> R.drawable.team_logo_nba_okc
            "Golden State Warriors" -> R.drawable.team_logo_nba_gsw
            "San Antonio Spurs" -> R.drawable.team_logo_nba_sas
            "Washington Wizards" -> R.drawable.team_logo_nba_was
            "New York Knicks" -> R.drawable.team_logo_nba_nyk
            "Milwaukee Bucks" -> R.drawable.team_logo_nba_mil
            "Minnesota Timberwolves" -> R.drawable.team_logo_nba_min
            "Chicago Bulls" -> R.drawable.team_logo_nba_chi
            "Brooklyn Nets" -> R.drawable.team_logo_nba_bkn
            "Dallas Mavericks" -> R.drawable.team_logo_nba_dallas
            "Denver Nuggets" -> R.drawable.team_logo_nba_den
            "Utah Jazz" -> R.drawable.team_logo_nba_uta
            "Sacramento Kings" -> R.drawable.team_logo_nba_sac
            "Houston Rockets" -> R.drawable.team_logo_nba_hou
            "Phoenix Suns" -> R.drawable.team_logo_nba_phx
            "Atlanta Hawks" -> R.drawable.team_logo_nba_atl
            "Toronto Blue Jays" -> R.drawable.team_logo_mlb_blue_jays
            "Detroit Tigers" -> R.drawable.team_logo_mlb_detroit_tigers
            "Minnesota Twins" -> R.drawable.team_logo_mlb_minnesota_twins
            "Cleveland Indians" -> R.drawable.team_logo_mlb_cleveland_indians
            "Kansas City Royals" -> R.drawable.team_logo_mlb_kansas_city_royals
            "Chicago White Sox" -> R.drawable.team_logo_mlb_chicago_white_sox
            "New York Yankees" -> R.drawable.team_logo_mlb_new_york_yankees
            "Tampa Bay Rays" -> R.drawable.team_logo_mlb_tampa_rays
            "San Diego Padres" -> R.drawable.team_logo_mlb_sd_padres
            "Arizona Diamondbacks" -> R.drawable.team_logo_mlb_arizona_diamodbacks
            "Milwaukee Brewers" -> R.drawable.team_logo_mlb_milwaukee_brewers
            "Cincinnati Reds" -> R.drawable.team_logo_mlb_cincinnati_reds
            "Colorado Rockies" -> R.drawable.team_logo_mlb_colorado_rockies
            "San Francisco Giants" -> R.drawable.team_logo_mlb_san_francisco_giants
            "Los Angeles Dodgers" -> R.drawable.team_logo_mlb_los_angeles_dodgers
            "Philadelphia Phillies" -> R.drawable.team_logo_mlb_philadelphia_phillies
            "Miami Marlins" -> R.drawable.team_logo_mlb_marlins_team
            "Texas Rangers" -> R.drawable.team_logo_mlb_texas_ranger
            "Los Angeles Angels" -> R.drawable.team_logo_mlb_los_angeles_angels_anaheim
            "Atlanta Braves" -> R.drawable.team_logo_mlb_atlanta_braves
            "Pittsburgh Pirates" -> R.drawable.team_logo_mlb_pirates
            "St. Louis Cardinals" -> R.drawable.team_logo_mlb_st_louis_cardinals
            "Chicago Cubs" -> R.drawable.team_logo_mlb_chicago_cubs
            "Washington Nationals" -> R.drawable.team_logo_mlb_washington_nationals
            "New York Mets" -> R.drawable.team_logo_mlb_ny_mets
            "Oakland Athletics" -> R.drawable.team_logo_mlb_oakland
            "Boston Red Sox" -> R.drawable.team_logo_mlb_red_sox
            "Houston Astros" -> R.drawable.team_logo_mlb_houston_astros
            "Baltimore Orioles" -> R.drawable.team_logo_mlb_baltimore_orioles
            "Seattle Mariners" -> R.drawable.team_logo_mlb_seattle_mariners
            "Ottawa Senators" -> R.drawable.team_logo_nhl_ottawa_senators
            "Edmonton Oilers" -> R.drawable.team_logo_nhl_edmonton_oilers
            "Montreal Canadiens" -> R.drawable.team_logo_nhl_montreal
            "Tampa Bay Lightning" -> R.drawable.team_logo_nhl_tampa_bay_lighting
            "Buffalo Sabres" -> R.drawable.team_logo_nhl_buffalo_sabres
            "Florida Panthers" -> R.drawable.team_logo_nhl_florida_phanters
            "New York Islanders" -> R.drawable.team_logo_nhl_new_york_islanders
            "New York Rangers" -> R.drawable.team_logo_nhl_new_york_rangers
            "Boston Bruins" -> R.drawable.team_logo_nhl_boston_buins
            "Detroit Red Wings" -> R.drawable.team_logo_nhl_detroit_red_wings
            "Columbus Blue Jackets" -> R.drawable.team_logo_nhl_columbus_blue_jackets
            "New Jersey Devils" -> R.drawable.team_logo_nhl_new_jersey_devil
            "Toronto Maple Leafs" -> R.drawable.team_logo_nhl_toronto
            "Pittsburgh Penguins" -> R.drawable.team_logo_nhl_pittsburgh_penguins
            "Washington Capitals" -> R.drawable.team_logo_nhl_washington_capitals
            "Philadelphia Flyers" -> R.drawable.team_logo_nhl_philadelphia_flyers
            "Carolina Hurricanes" -> R.drawable.team_logo_nhl_carolina_hurricanes
            "Winnipeg Jets" -> R.drawable.team_logo_nhl_winnipeg_jets
            "Colorado Avalanche" -> R.drawable.team_logo_nhl_colorado_avalanche
            "Nashville Predators" -> R.drawable.team_logo_nhl_nashville_predators
            "Dallas Stars" -> R.drawable.team_logo_nhl_dallas_stars_jersey
            "Minnesota Wild" -> R.drawable.team_logo_nhl_minnesota_wild
            "St. Louis Blues" -> R.drawable.team_logo_nhl_st_louis_blueas
            "Chicago Blackhawks" -> R.drawable.team_logo_nhl_chickago_blackhawks
            "San Jose Sharks" -> R.drawable.team_logo_nhl_san_jose_sharks
            "Anaheim Ducks" -> R.drawable.team_logo_nhl_anaheim_ducks
            "Los Angeles Kings" -> R.drawable.team_logo_nhl_los_angeles_king
            "Arizona Coyotes" -> R.drawable.team_logo_nhl_arizona_coyotes_jersey
            "Calgary Flames" -> R.drawable.team_logo_nhl_calgary_flames
            "Vancouver Canucks" -> R.drawable.team_logo_nhl_vancouver_canucks
            "Vegas Golden Knights" -> R.drawable.team_logo_nhl_vegas_golden_knights
            "Minnesota Vikings" -> R.drawable.team_logo_6_minnesota_vikings
            "Detroit Lions" -> R.drawable.team_logo_14_detroit_lions
            "Chicago Bears" -> R.drawable.team_logo_30_chicago_bears
            "New England Patriots" -> R.drawable.team_logo_1_new_england_patriots
            "Dallas Cowboys" -> R.drawable.team_logo_13_dallas_cowboys
            "Buffalo Bills" -> R.drawable.team_logo_9_buffalo_bills
            "New York Jets" -> R.drawable.team_logo_25_new_york_jets
            "Kansas City Chiefs" -> R.drawable.team_logo_4_kansas_city_chiefs
            "Miami Dolphins" -> R.drawable.team_logo_17_miami_dolphins
            "Pittsburgh Steelers" -> R.drawable.team_logo_2_pittsburgh_steelers
            "Los Angeles Chargers" -> R.drawable.team_logo_12_los_angeles_chargers
            "Philadelphia Eagles" -> R.drawable.team_logo_5_philladelphia_eagles
            "Tampa Bay Buccaneers" -> R.drawable.team_logo_31_tampa_bay_buccaneers
            "Los Angeles Rams" -> R.drawable.team_logo_8_los_angeles_rams
            "Seattle Seahawks" -> R.drawable.team_logo_16_seattle_seahawks
            "San Francisco 49ers" -> R.drawable.team_logo_32_san_francisco_49ers
            "Arizona Cardinals" -> R.drawable.team_logo_24_arizona_cardinals
            "Washington Redskins" -> R.drawable.team_logo_21_washington_redskins
            "Atlanta Falcons" -> R.drawable.team_logo_23_atlanta_falcons
            "New Orleans Saints" -> R.drawable.team_logo_7_new_orleans_saints
            "Carolina Panthers" -> R.drawable.team_logo_15_carolina_panthers
            "Cleveland Browns" -> R.drawable.team_logo_26_cleveland_browns
            "New York Giants" -> R.drawable.team_logo_29_new_york_giants
            "Houston Texans" -> R.drawable.team_logo_27_houston_texans
            "Oakland Raiders" -> R.drawable.team_logo_20_oakland_raiders
            "Denver Broncos" -> R.drawable.team_logo_28_denver_broncos
            "Green Bay Packers" -> R.drawable.team_logo_22_green_bay_packers
            "Indianapolis Colts" -> R.drawable.team_logo_19_indianapolis_colts
            "Baltimore Ravens" -> R.drawable.team_logo_10_baltimore_ravens
            "Cincinnati Bengals" -> R.drawable.team_logo_18_cincinnati_bengals
            "Jacksonville Jaguars" -> R.drawable.team_logo_3_jacksonville_jaguars
            "Tennessee Titans" -> R.drawable.team_logo_11_tennessee_titans

            else -> R.drawable.no_logo
        }

    }
}
